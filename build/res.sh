#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied and links all resources with aapt2.
# Every resource set is an overlay, the app last, so a later value wins as in an Android build.
set -e
t=target
for f in $t/aar/*.aar; do d=${f%.aar}; mkdir -p $d $t/classes; unzip -qo $f -d $d; [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x "META-INF/*" 2>/dev/null || true; done
pk=""
rm -rf $t/flat $t/generated-sources/r; mkdir -p $t/flat $t/generated-sources/r
for d in $t/aar/*/; do
  [ -d "$d/res" ] || continue
  aapt2 compile --dir "$d/res" -o "$t/flat/$(basename $d).zip"
  pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt2 compile --dir src/main/res -o $t/flat/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml $( [ -d src/main/assets ] && echo -A src/main/assets) \
  --auto-add-overlay --extra-packages "${pk#:}:com.fenrotia.edit333:com.beldarex.edit333:com.viterbi.common" \
  --java $t/generated-sources/r -o $t/app.ap_ $(for z in $t/flat/*.zip; do [ $z = $t/flat/app.zip ] || echo -R $z; done) -R $t/flat/app.zip
