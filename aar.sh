cd target;rm -rf aar gen;mkdir aar gen
for f in lib/*.aar;do unzip -qo $f -d aar/${f#*/};done
for j in lib/*.jar aar/*/classes.jar aar/*/libs/*.jar;do unzip -qo $j -d classes;done;rm -f classes/module-info.class
sed -i '/android:lStar/d;s/<id /<item type="id" /' aar/*/res/values*/*.xml
S=;for r in ../src/main/res aar/*/res;do [ -d $r ]&&S="$S -S $r";done
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk $S -J gen -F res.apk --custom-package androidx.core --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml|paste -sd:)
javac -d classes $(find gen -name R.java)
