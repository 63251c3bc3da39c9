#!/bin/sh
# Turns the first commit's R$*.java values into aapt2 --stable-ids lines (hex), so that the
# generated R keeps them. R$bool and R$integer share ids and name no resource the code uses.
out="$1/stable-ids.txt"
mkdir -p "$1" "$1/generated-sources/r"
: > "$out"
for f in src/main/java/com/fm/goodnight/R\$*.java; do
  type=${f##*R\$}; type=${type%.java}
  case "$type" in bool|integer) continue;; esac
  sed -n 's/.*public static final int \([A-Za-z0-9_]*\) *= *\([0-9a-fA-Fx]*\);.*/\1 \2/p' "$f" |
  while read -r name value; do
    printf 'com.fm.goodnight:%s/%s = 0x%08x\n' "$type" "$name" "$value" >> "$out"
  done
done
