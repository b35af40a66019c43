#!/usr/bin/env python3
"""Copies res/ for aapt and pins every resource it defines to its id in the given R.java.

usage: public_xml.py R.java SRC_RES OUT_RES GEN_DIR
Writes OUT_RES/values/public.xml (one <public> per defined resource) and OUT_RES/values/ids_r.xml
(every R.id, so that each can be pinned); the given R.java stays the source of ids.
"""
import os
import re
import shutil
import sys
import xml.etree.ElementTree as ET

r_java, src_res, out_res, gen_dir = sys.argv[1:5]

ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
    if m and kind != "styleable":
        ids[(kind, m.group(1))] = int(m.group(2), 0)

defined = {}
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
              "string-array": "array", "integer-array": "array", "array": "array", "bool": "bool",
              "integer": "integer", "plurals": "plurals", "drawable": "drawable"}
for folder in sorted(os.listdir(src_res)):
    path = os.path.join(src_res, folder)
    base = folder.split("-")[0]
    for name in sorted(os.listdir(path)):
        if base != "values":
            defined[(base, name.split(".")[0])] = name.split(".")[0]
            continue
        for el in ET.parse(os.path.join(path, name)).getroot():
            kind = el.get("type") if el.tag == "item" else VALUE_TAGS.get(el.tag)
            if kind and el.get("name"):
                defined[(kind, el.get("name").replace(".", "_"))] = el.get("name")
            if el.tag == "declare-styleable":
                for attr in el.iter("attr"):
                    defined[("attr", attr.get("name"))] = attr.get("name")

shutil.rmtree(out_res, ignore_errors=True)
shutil.copytree(src_res, out_res)
os.makedirs(os.path.join(out_res, "values"), exist_ok=True)
os.makedirs(gen_dir, exist_ok=True)
with open(os.path.join(out_res, "values", "ids_r.xml"), "w", encoding="utf-8") as out:
    out.write("<resources>\n")
    for kind, name in sorted(ids):
        if kind == "id":
            out.write('  <item type="id" name="%s" />\n' % name)
            defined[(kind, name)] = name
    out.write("</resources>\n")
with open(os.path.join(out_res, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write("<resources>\n")
    for kind, name in sorted(defined):
        if (kind, name) in ids:
            out.write('  <public type="%s" name="%s" id="0x%08x" />\n' % (kind, defined[(kind, name)], ids[(kind, name)]))
    out.write("</resources>\n")
