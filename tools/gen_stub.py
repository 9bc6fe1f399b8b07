"""Writes stub/: the public framework resources added after API 29 (public35.txt less all29.txt) at their real ids."""
import os
all29=set()
for l in open('all29.txt'):
    t,n,i=l.split(); all29.add((t,n.replace('.','_')))
p35=[]
for l in open('public35.txt'):
    t,n,i=l.split(); p35.append((t,n,int(i,16)))
new=[(t,n,i) for t,n,i in p35 if (t,n) not in all29 and ((i>>16)&0xff)!=0xb7 and t not in ('raw','mipmap')]
os.makedirs('stub/res/values',exist_ok=True)
pub=['<?xml version="1.0" encoding="utf-8"?>','<resources>']; defs=list(pub)
for t,n,i in new:
    xn = n.replace('_','.') if t=='style' else n
    pub.append(f'  <public type="{t}" name="{xn}" id="0x{i:08x}"/>')
    if t=='attr' and n=='lStar': defs.append(f'  <attr name="{xn}" format="float"/>')
    elif t=='attr': defs.append(f'  <attr name="{xn}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>')
    elif t=='color': defs.append(f'  <color name="{xn}">#FF808080</color>')
    elif t=='drawable': defs.append(f'  <drawable name="{xn}">#00000000</drawable>')
    elif t=='string': defs.append(f'  <string name="{xn}">{xn}</string>')
    elif t=='style': defs.append(f'  <style name="{xn}"/>')
    elif t=='id': defs.append(f'  <item type="id" name="{xn}"/>')
    elif t=='dimen': defs.append(f'  <dimen name="{xn}">0dp</dimen>')
    elif t=='bool': defs.append(f'  <bool name="{xn}">false</bool>')
    elif t=='array': defs.append(f'  <array name="{xn}"/>')
pub.append('</resources>'); defs.append('</resources>')
open('stub/res/values/public.xml','w').write('\n'.join(pub)+'\n')
open('stub/res/values/values.xml','w').write('\n'.join(defs)+'\n')
open('stub/AndroidManifest.xml','w').write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
