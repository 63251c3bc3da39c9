/*
 * Empty subclass of BasicRequestDTO that adds no fields or methods.
 */
package com.fm.goodnight.data.dto;

public class NoBodyRequestDTO extends BasicRequestDTO {

}
