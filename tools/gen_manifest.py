#!/usr/bin/env python3
"""Declare every Activity, Service, Receiver and Provider of the build in the manifest.
usage: gen_manifest.py <manifest in> <manifest out> <class dir> <source root>...
Reads the source roots for 'class X extends Y', follows the chain to the Android component types,
keeps the concrete classes whose .class file is in <class dir> (i.e. in the build), and writes them
between the markers '<!-- components -->' and '<!-- /components -->' of the manifest, skipping those
the manifest already declares by hand outside the markers."""
import os, re, sys

src_in, out, classdir = sys.argv[1:4]
roots = sys.argv[4:]
KINDS = {
    'activity': ['android.app.Activity', 'androidx.appcompat.app.AppCompatActivity', 'androidx.fragment.app.FragmentActivity',
                 'androidx.activity.ComponentActivity', 'androidx.core.app.ComponentActivity', 'android.app.ListActivity',
                 'android.app.TabActivity', 'android.preference.PreferenceActivity'],
    'service': ['android.app.Service', 'android.app.IntentService', 'androidx.core.app.JobIntentService',
                'android.app.job.JobService'],
    'receiver': ['android.content.BroadcastReceiver'],
    'provider': ['android.content.ContentProvider', 'androidx.core.content.FileProvider'],
}
base_kind = {b: k for k, bs in KINDS.items() for b in bs}
supers, abstract = {}, set()
decl = re.compile(r'^\s*(?:public\s+|protected\s+)?((?:abstract\s+|final\s+|static\s+)*)class\s+(\w+)(?:\s*<[^{]*?>)?\s+extends\s+([\w.]+)', re.M)
for root in roots:
    for d, _, fs in os.walk(root):
        for f in fs:
            if not f.endswith('.java'):
                continue
            s = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
            m = re.search(r'^\s*package\s+([\w.]+)\s*;', s, re.M)
            pkg = m.group(1) if m else ''
            imports = {i.split('.')[-1]: i for i in re.findall(r'^\s*import\s+([\w.]+)\s*;', s, re.M)}
            for m in decl.finditer(s):
                mods, name, sup = m.groups()
                if name != f[:-5]:
                    continue  # top-level classes only
                fqn = pkg + '.' + name
                if '.' in sup and sup[0].islower():
                    sfq = sup
                elif sup.split('.')[0] in imports:
                    sfq = imports[sup.split('.')[0]] + sup[len(sup.split('.')[0]):]
                else:
                    sfq = pkg + '.' + sup
                supers[fqn] = sfq
                if 'abstract' in mods:
                    abstract.add(fqn)
simple = {}
for b in base_kind:
    simple[b.split('.')[-1]] = b


def kind(c, seen=0):
    if c in base_kind:
        return base_kind[c]
    if c not in supers:
        return base_kind.get(simple.get(c.split('.')[-1], ''), None) if not c.startswith('net.welnobex') else None
    return kind(supers[c], seen + 1) if seen < 40 else None


text = open(src_in, encoding='utf-8').read()
head, rest = text.split('<!-- components -->', 1)
_, tail = rest.split('<!-- /components -->', 1)
hand = set(re.findall(r'android:name="([\w.]+)"', head + tail))
pkg = re.search(r'package="([\w.]+)"', text).group(1)
lines = []
for c in sorted(supers):
    if c in abstract or not os.path.isfile(os.path.join(classdir, *c.split('.')) + '.class'):
        continue
    k = kind(c)
    if not k:
        continue
    short = c[len(pkg):] if c.startswith(pkg + '.') else c
    if c in hand or short in hand:
        continue
    extra = ' android:authorities="%s"' % c if k == 'provider' else ''
    lines.append('    <%s android:name="%s"%s />' % (k, short, extra))
open(out, 'w', encoding='utf-8').write(head + '<!-- components -->\n' + '\n'.join(lines) + '\n    <!-- /components -->' + tail)
print('gen_manifest: %d components' % len(lines))
