#!/bin/bash
# Puts the AAR libraries' classes on the class path (target/classes, and target/test-classes for
# the test AARs) and runs aapt over the app's and the libraries' resources: R.java goes to
# target/generated-sources/r, the resource package (with the assets) to target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r

unpack() { # $1 = aar, $2 = class folder
	local dir=$T/aar/x/$(basename "$1" .aar)
	rm -rf "$dir" && mkdir -p "$dir"
	(cd "$dir" && jar xf "$OLDPWD/$1")
	for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
	done
	if [ "$2" = $T/classes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		RES+=(-S "$dir/res")
		PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
}

RES=() PKGS=()
for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/test/*.aar; do unpack "$a" $T/test-classes; done

aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
	-M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J $T/generated-sources/r -F $T/resources.ap_
