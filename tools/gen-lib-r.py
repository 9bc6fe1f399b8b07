#!/usr/bin/env python3
"""gen-lib-r.py APP_R_TXT AARS_DIR GEN_DIR OWN_PACKAGES_FILE
Writes R.java for each AAR package (only the symbols its R.txt lists) and for each own package named in
OWN_PACKAGES_FILE (the symbols that no AAR declares, i.e. the project's own resources, and every id: own code also looks up library-declared ids), values from aapt's R.txt."""
import os, re, sys
app_rtxt, aars, gen, own = sys.argv[1:5]
vals = {}
for line in open(app_rtxt):
    p = line.rstrip('\n').split(' ', 3)
    if len(p) == 4: vals[(p[1], p[2])] = (p[0], p[3])
app_pkgs = {os.path.relpath(dp, gen).replace(os.sep, '.') for dp, _, fs in os.walk(gen) if 'R.java' in fs}
pkgs = {}
lib_syms = set()
for lib in sorted(os.listdir(aars)):
    rt = os.path.join(aars, lib, 'R.txt'); mf = os.path.join(aars, lib, 'AndroidManifest.xml')
    if not (os.path.isfile(rt) and os.path.getsize(rt) and os.path.isfile(mf)): continue
    pkg = re.search(r'package="([^"]+)"', open(mf, encoding='utf-8').read()).group(1)
    for line in open(rt):
        p = line.split(' ', 3)
        if len(p) >= 3: lib_syms.add((p[1], p[2]))
    if pkg in app_pkgs: continue
    by_type = pkgs.setdefault(pkg, {})          # AARs sharing a package are merged
    for line in open(rt):
        p = line.split(' ', 3)
        if len(p) >= 3 and (p[1], p[2]) in vals:
            by_type.setdefault(p[1], {})[p[2]] = vals[(p[1], p[2])]
for line in open(own):
    pkg = line.strip()
    if not pkg or pkg.startswith('#') or pkg in app_pkgs: continue
    by_type = pkgs.setdefault(pkg, {})
    for (t, n), v in vals.items():
        if (t, n) not in lib_syms or t == 'id': by_type.setdefault(t, {})[n] = v
for pkg, by_type in pkgs.items():
    out = os.path.join(gen, *pkg.split('.')); os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w') as f:
        f.write(f'package {pkg};\n\npublic final class R {{\n  private R() {{}}\n')
        for t in sorted(by_type):
            f.write(f'  public static final class {t} {{\n')
            for n, (jt, v) in sorted(by_type[t].items()):
                f.write(f'    public static final {jt} {n} = {v.strip()};\n')
            f.write('  }\n')
        f.write('}\n')
