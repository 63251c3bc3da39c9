package com.fm.goodnight;

public final class R {
}
