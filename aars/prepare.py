#!/usr/bin/env python3
"""Build step for the Android libraries and resources (run by Maven, see aars/pom.xml and app/pom.xml).

prepare.py libs TARGET
    Unpacks every AAR copied to TARGET/libs, merges all classes.jar (and libs/*.jar) with the plain jars
    into TARGET/android-libs.jar, and copies each AAR's res/ to TARGET/res/NAME, rewritten so that
    Debian's aapt (v1, API-29 framework) takes it: aapt2-only tags, framework attributes newer than 29.
prepare.py aapt APP_TARGET MANIFEST RES LIBS_TARGET
    Packages the app's and the libraries' resources into APP_TARGET/resources.ap_, writes the R classes
    of the app and of every library package, and the test_config.properties that Robolectric reads.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_libs(target):
    libs, aars, resroot = os.path.join(target, 'libs'), os.path.join(target, 'aars'), os.path.join(target, 'res')
    for d in (aars, resroot):
        shutil.rmtree(d, ignore_errors=True)
    jars, packages, resdirs = [], [], []
    for name in sorted(os.listdir(libs)):
        path = os.path.join(libs, name)
        if name.endswith('.jar'):
            jars.append(path)
            continue
        stem = name[:-4]
        out = os.path.join(aars, stem)
        with zipfile.ZipFile(path) as z:
            z.extractall(out)
        jars += [os.path.join(out, 'classes.jar')] if os.path.exists(os.path.join(out, 'classes.jar')) else []
        if os.path.isdir(os.path.join(out, 'libs')):
            jars += [os.path.join(out, 'libs', j) for j in sorted(os.listdir(os.path.join(out, 'libs')))]
        packages.append(re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1))
        if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
            resdirs.append((stem, os.path.join(out, 'res')))
    merge_jars(jars, os.path.join(target, 'android-libs.jar'))
    filter_res(resdirs, resroot)
    with open(os.path.join(target, 'packages.txt'), 'w') as f:
        f.write('\n'.join(sorted(set(packages))) + '\n')


def merge_jars(jars, dest):
    seen = set()
    with zipfile.ZipFile(dest, 'w', zipfile.ZIP_DEFLATED) as out:
        for jar in jars:
            with zipfile.ZipFile(jar) as z:
                for info in z.infolist():
                    n = info.filename
                    if n in seen or info.is_dir() or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', n):
                        continue
                    seen.add(n)
                    out.writestr(info, z.read(n))


def filter_res(resdirs, resroot):
    macros, ids, files = {}, set(), []
    for stem, res in resdirs:
        for folder, _, names in os.walk(res):
            for n in names:
                src = os.path.join(folder, n)
                dst = os.path.join(resroot, stem, os.path.relpath(src, res))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                if not n.endswith('.xml'):
                    shutil.copyfile(src, dst)
                    continue
                text = open(src, encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                    macros[m.group(1)] = m.group(2).strip()
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', text))
                files.append((dst, text))

    def expand(value):
        return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: expand(macros[m.group(1)]), value)

    for dst, text in files:
        text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
        text = expand(text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
        text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
        text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
        text = re.sub(r'@android:color/(system_[a-z0-9_]+)', lambda m: '@android:color/' + static_color(m.group(1)), text)
        with open(dst, 'w', encoding='utf-8') as f:
            f.write(text)
    os.makedirs(os.path.join(resroot, 'zz-ids', 'values'), exist_ok=True)
    with open(os.path.join(resroot, 'zz-ids', 'values', 'ids.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))


def static_color(name):
    """A fixed framework colour for an API 31+ dynamic one: light tones and light-theme surfaces white."""
    tone = re.search(r'_(\d+)$', name)
    light = int(tone.group(1)) < 500 if tone else name.endswith('_dark') == ('_on_' in name)
    return 'white' if light else 'black'


def package(target, manifest, res, libs_target):
    gen, apk = os.path.join(target, 'generated-sources', 'r'), os.path.join(target, 'resources.ap_')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    resroot = os.path.join(libs_target, 'res')
    packages = open(os.path.join(libs_target, 'packages.txt')).read().split()
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', res]
    for d in sorted(os.listdir(resroot)):
        cmd += ['-S', os.path.join(resroot, d)]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', apk]
    subprocess.run(cmd, check=True)
    # The app's R, whose type classes each library's R extends: a library reads its fields through
    # the JVM's field lookup in the superclass, so every package shares the one table.
    path = os.path.join(gen, 'com', 'telvorio', 'midas', 'R.java')
    text = re.sub(r'\s*/\*\*.*?\*/', '', open(path).read(), flags=re.S)
    text = text.replace('public static final class', 'public static class')
    m = re.search(r'public static final int ColorStateListItem_lStar = (\d+);', text)
    text = text.replace(m.group(0), m.group(0) + ' public static final int ColorStateListItem_android_lStar = %s;' % m.group(1))
    open(path, 'w').write(text)
    types = re.findall(r'public static class (\w+) \{', text)
    for package in packages:
        folder = os.path.join(gen, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, 'R.java'), 'w') as f:
            f.write('package %s;\n\npublic final class R {\n%s}\n' % (package, ''.join(
                '    public static final class %s extends com.telvorio.midas.R.%s {}\n' % (t, t) for t in types)))
    config = os.path.join(target, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.telvorio.midas\n'
                % (apk, os.path.abspath(manifest)))


if __name__ == '__main__':
    if sys.argv[1] == 'libs':
        unpack_libs(sys.argv[2])
    else:
        package(*sys.argv[2:6])
