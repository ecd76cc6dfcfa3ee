#!/usr/bin/env bash
# Run by Maven first: unzips the libraries' classes into target/classes; aapt makes R and target/app.ap_.
set -e
mkdir -p target/{lib,r,classes}
cd target
res=() packages=()
for artifact in androidx.{activity:activity:1.2.4,appcompat:appcompat{,-resources}:1.3.1,arch.core:core-runtime:2.1.0,\
constraintlayout:constraintlayout:1.1.3,core:core:1.5.0,customview:customview:1.0.0,fragment:fragment:1.3.6,\
lifecycle:lifecycle-{livedata-core,runtime,viewmodel,viewmodel-savedstate}:2.3.1,recyclerview:recyclerview:1.2.1,\
savedstate:savedstate:1.1.0,test:monitor:1.8.0,vectordrawable:vectordrawable{,-animated}:1.1.0,\
versionedparcelable:versionedparcelable:1.1.1}:aar com.qmuiteam:qmui:2.0.1:aar io.github.cymchad:BaseRecyclerViewAdapterHelper:3.0.14:aar \
androidx.{arch.core:core-common:2.1.0,collection:collection:1.1.0,constraintlayout:constraintlayout-solver:1.1.3,lifecycle:lifecycle-common:2.3.1}:jar; do
  name=$(cut -d: -f2 <<< "$artifact")
  file=lib/$name.${artifact##*:}
  [ -f $file ] || mvn -q -B dependency:copy -Dartifact=$artifact -DoutputDirectory=lib -Dmdep.stripVersion
  if [ $file = lib/$name.jar ]; then unzip -qo $file -d classes; continue; fi
  rm -rf lib/$name && unzip -q $file -d lib/$name
  unzip -qo lib/$name/classes.jar -d classes
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' lib/$name/AndroidManifest.xml))
  [ -d lib/$name/res ] || continue
  res+=(-S lib/$name/res)
  grep -rl '<id name=' lib/$name/res | xargs -r sed -i 's/<id name=/<item type="id" name=/g' # aapt 10 rejects <id/>
done
aapt package -f -m --auto-add-overlay --non-constant-id --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_
javac -nowarn -d classes $(find r -name R.java)
