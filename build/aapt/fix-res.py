#!/usr/bin/env python3
"""usage: fix-res.py <aars dir> <staging dir>
Copies each unzipped AAR's res/ into <staging>/<aar>/res and rewrites it so that Debian's aapt (v1) accepts it:
  * <id name="x"/>                              -> <item type="id" name="x"/>
  * duplicate <attr> inside one <declare-styleable> -> dropped
  * <attr format=".." name="android:x"/>        -> <attr name="android:x"/>
  * "@id/x" in layouts                          -> "@+id/x"
  * <macro name="m">v</macro>                   -> removed, and every @macro/m replaced by v
Also copies AndroidManifest.xml (for the package name)."""
import os, re, shutil, sys
src, dst = sys.argv[1], sys.argv[2]
shutil.rmtree(dst, ignore_errors=True)
for aar in sorted(os.listdir(src)):
    r = os.path.join(src, aar, 'res')
    if not os.path.isdir(r) or not os.listdir(r):
        continue
    out = os.path.join(dst, aar)
    shutil.copytree(r, os.path.join(out, 'res'))
    shutil.copy(os.path.join(src, aar, 'AndroidManifest.xml'), out)
    macros = {}
    vals = []
    for dp, dn, fn in os.walk(os.path.join(out, 'res')):
        for f in fn:
            if f.endswith('.xml') and os.path.basename(dp).startswith('values'):
                vals.append(os.path.join(dp, f))
    for p in vals:
        t = open(p, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', t, re.S):
            macros[m.group(1)] = m.group(2).strip()
        t = re.sub(r'<!--.*?-->', '', t, flags=re.S)
        t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)

        def dedupe(m):
            seen = set(); lines = []
            for a in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
                n = re.search(r'name="([^"]+)"', a.group(0)).group(1)
                if n in seen:
                    continue
                seen.add(n); lines.append(a.group(0))
            return m.group(1) + '\n        ' + '\n        '.join(lines) + '\n    ' + m.group(3)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', t)
        t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', t)
        t = re.sub(r'(<declare-styleable\b[^>]*[^/]>)(.*?)(</declare-styleable>)', dedupe, t, flags=re.S)
        open(p, 'w', encoding='utf-8').write(t)
    for dp, dn, fn in os.walk(os.path.join(out, 'res')):
        if not os.path.basename(dp).startswith('layout'):
            continue
        for f in fn:
            p = os.path.join(dp, f); t = open(p, encoding='utf-8').read()
            t2 = re.sub(r'"@id/', '"@+id/', t)
            if t2 != t:
                open(p, 'w', encoding='utf-8').write(t2)
    if macros:
        for dp, dn, fn in os.walk(os.path.join(out, 'res')):
            for f in fn:
                if not f.endswith('.xml'):
                    continue
                p = os.path.join(dp, f); t = open(p, encoding='utf-8').read()
                if '@macro/' in t:
                    t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
                    open(p, 'w', encoding='utf-8').write(t)
