# Packs src/main/res with Debian's aapt2, giving it R.java's numbers as stable ids.
set -e
mkdir -p target
awk '/static final class/ {t = $5} /static final int [A-Za-z0-9_]+=0x/ {split($5, a, "[=;]"); print "com.manager.act.pro:" t "/" a[1] " = " a[2]}' \
  src/main/java/com/manager/act/pro/R.java > target/stable-ids.txt
aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -o target/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --stable-ids target/stable-ids.txt target/res.zip
