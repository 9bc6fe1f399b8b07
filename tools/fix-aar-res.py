#!/usr/bin/env python3
"""usage: fix-aar-res.py AARS_DIR OUT_DIR ; rewrites each AARS_DIR/<lib>/res into OUT_DIR/<lib>/res in the syntax aapt 1 reads"""
import os, re, sys, shutil
src, dst = sys.argv[1], sys.argv[2]
macros = {}
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
for lib in sorted(os.listdir(src)):
    r = os.path.join(src, lib, 'res')
    if not os.path.isdir(r): continue
    for dp, _, fs in os.walk(r):
        for f in fs:
            if f.endswith('.xml') and os.path.basename(dp).startswith('values'):
                for m in MACRO.finditer(open(os.path.join(dp, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
def resolve(v, depth=0):
    m = re.fullmatch(r'@macro/(\S+)', v)
    return resolve(macros[m.group(1)], depth + 1) if m and depth < 10 else v
MACROREF = re.compile(r'@macro/([A-Za-z0-9_.]+)')
def fix_values(t):
    t = MACRO.sub('', t)
    t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', t)
    t = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', t)
    t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
    return t
for lib in sorted(os.listdir(src)):
    r = os.path.join(src, lib, 'res')
    if not os.path.isdir(r): continue
    o = os.path.join(dst, lib, 'res'); shutil.rmtree(o, ignore_errors=True)
    for dp, _, fs in os.walk(r):
        od = os.path.join(o, os.path.relpath(dp, r)); os.makedirs(od, exist_ok=True)
        values = os.path.basename(dp).startswith('values')
        for f in fs:
            p = os.path.join(dp, f)
            if not f.endswith('.xml'): shutil.copy2(p, os.path.join(od, f)); continue
            t = open(p, encoding='utf-8').read()
            if values: t = fix_values(t)
            t = MACROREF.sub(lambda m: resolve('@macro/' + m.group(1)), t)
            if not values: t = t.replace('="@id/', '="@+id/')
            open(os.path.join(od, f), 'w', encoding='utf-8').write(t)
