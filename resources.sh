# Run by the build: unpacks the AARs and has aapt make R and the apk that Robolectric loads.
set -e
cd target/aar
for aar in *.aar; do
  unzip -qo $aar -d ${aar%.aar}
  unzip -qo ${aar%.aar}/classes.jar -d ../classes
done
# aapt 1 knows no <id name=.../> tag
sed -i 's/<id name=/<item type="id" name=/' */res/values/values.xml
mkdir -p ../r ../test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml -S ../../src/main/res $(printf ' -S %s' */res) \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' */AndroidManifest.xml | paste -sd:) \
  -I /usr/share/android-framework-res/framework-res.apk -J ../r -F ../app.apk
echo android_resource_apk=$PWD/../app.apk > ../test-classes/com/android/tools/test_config.properties
