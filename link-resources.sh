#!/usr/bin/env bash
# Links src/main/res, the manifest and the assets into target/resources.ap_ with Debian's aapt2.
# The committed R.java stays the app's R: its ids are handed to aapt2 as stable ids.
set -euo pipefail
cd "$(dirname "$0")"
out=$1 framework=$2
mkdir -p "$out/res-compiled"
awk '/public static final class /{type=$5} /public static final int [A-Za-z0-9_]+ *= *0x7f/{
	split($0,a,/int |=|;/); gsub(/ /,"",a[2]); gsub(/ /,"",a[3]);
	print "com.dalvozo.appointment:" type "/" a[2] " = " a[3]}' \
	src/main/java/com/dalvozo/appointment/R.java > "$out/stable-ids.txt"
rm -f "$out/res-compiled/res.zip"
aapt2 compile --dir src/main/res -o "$out/res-compiled/res.zip"
aapt2 link -o "$out/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
	-A src/main/assets --stable-ids "$out/stable-ids.txt" --auto-add-overlay "$out/res-compiled/res.zip"
