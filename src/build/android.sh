#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the classes of every AAR in target/aar onto the class path
# and has Debian's aapt build R.java and the resource package (target/app.ap_) that Robolectric loads.
set -e
cd target
rm -rf aar-x
mkdir -p aar-x classes generated-sources/r
res=() packages=()
for aar in aar/*.aar; do
	dir=aar-x/$(basename "$aar" .aar)
	unzip -q -o "$aar" -d "$dir"
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] || continue
		unzip -q -o "$jar" -d classes -x 'META-INF/*' >/dev/null 2>&1 || [ $? = 11 ]
	done
	if [ -d "$dir/res" ]; then
		res+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
	fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
	-J generated-sources/r -F app.ap_
