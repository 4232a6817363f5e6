#!/usr/bin/env python3
"""Finds which files of src/main/java compile with what the tree holds now, and writes the
rest into the pom's exclude list (between EXCLUDES-BEGIN and EXCLUDES-END).

  python3 tools/compute-excludes.py [BUILD_DIR]     (default: target)

It compiles src/main/java, stubs/ and aapt's R with javac, drops every file of src/main/java
that has an error, and compiles again, until what is left compiles. An error in stubs/ or in
R stops it: those must always compile. Files named in tools/keep-out.txt (a README reason
each) stay excluded whatever happens. The first pass's errors (every file there, so the real
ones rather than knock-ons of an exclusion) are kept in BUILD_DIR/root-errors.txt.
"""
import os
import re
import subprocess
import sys
import tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
build = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(root, "target")
os.chdir(root)
main = "src/main/java"


def run(cmd):
    return subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)


r = run(["mvn", "-q", "-B", "-o", "generate-sources", "-DbuildDir=" + build])
if r.returncode:
    print(r.stdout)
    sys.exit("generate-sources failed")
cpfile = os.path.join(build, "cp.txt")
r = run(["mvn", "-q", "-B", "-o", "dependency:build-classpath", "-Dmdep.outputFile=" + cpfile,
         "-Dmdep.includeScope=compile", "-DbuildDir=" + build])
if r.returncode:
    print(r.stdout)
    sys.exit("build-classpath failed")
cp = open(cpfile).read().strip().split(os.pathsep)
cp = [c for c in cp if not c.endswith(".aar")]
aars = os.path.join(build, "aar-unpacked")
for d in sorted(os.listdir(aars)):
    jar = os.path.join(aars, d, "classes.jar")
    if os.path.exists(jar) and not d.startswith("androidx.test."):
        cp.append(jar)

keep_out = set()
ko = os.path.join(root, "tools", "keep-out.txt")
if os.path.exists(ko):
    for line in open(ko):
        line = line.split("#")[0].strip()
        if line:
            keep_out.add(line)


def rel(path):
    return os.path.relpath(path, os.path.join(root, main))


def walk(top):
    out = []
    for dp, dn, fn in os.walk(top):
        for f in fn:
            if f.endswith(".java"):
                out.append(os.path.join(dp, f))
    return sorted(out)


def kept_out(r):
    return any(r == k or (k.endswith("/**") and r.startswith(k[:-2])) for k in keep_out)


mains = walk(os.path.join(root, main))
fixed = walk(os.path.join(root, "stubs")) + walk(os.path.join(build, "generated-sources", "r"))
included = [f for f in mains if not kept_out(rel(f))]
err_re = re.compile(r"^(/[^:]+\.java):\d+: error:")
out = tempfile.mkdtemp()
while True:
    args = os.path.join(out, "args")
    with open(args, "w") as a:
        a.write("-d\n%s\n-cp\n%s\n-sourcepath\n%s\n-implicit:none\n-proc:none\n-nowarn\n-encoding\nUTF-8\n"
                "-Xmaxerrs\n1000000\n-XDshould-stop.ifError=FLOW\n" % (out, os.pathsep.join(cp), out))
        for f in fixed + included:
            a.write(f + "\n")
    r = run(["javac", "@" + args])
    if len(included) == len(mains) - len(keep_out):
        # the first pass, with every file there: its errors are the real ones, not knock-ons
        open(os.path.join(build, "root-errors.txt"), "w").write(r.stdout)
    bad = set()
    for line in r.stdout.splitlines():
        m = err_re.match(line)
        if m:
            bad.add(os.path.abspath(m.group(1)))
    if r.returncode == 0:
        break
    wrong = [b for b in bad if not b.startswith(os.path.join(root, main))]
    if wrong or not bad:
        print("\n".join(l for l in r.stdout.splitlines() if any(w in l for w in wrong))[:20000] or r.stdout[:20000])
        sys.exit("stubs/ or R do not compile: fix them first")
    included = [f for f in included if f not in bad]
    print("%d files with errors, %d left" % (len(bad), len(included)), flush=True)

inc = set(rel(f) for f in included)
exc = sorted(rel(f) for f in mains if rel(f) not in inc)


# a folder whose every file is out is written as folder/**
def dirs_all_out():
    alldirs = {}
    for f in mains:
        r_ = rel(f)
        parts = r_.split("/")
        for i in range(1, len(parts)):
            d = "/".join(parts[:i])
            alldirs.setdefault(d, []).append(r_)
    return alldirs


alldirs = dirs_all_out()
excset = set(exc)
patterns = []
covered = set()
for d in sorted(alldirs, key=lambda x: x.count("/")):
    if any(d.startswith(c + "/") for c in covered):
        continue
    if all(f in excset for f in alldirs[d]) and d.count("/") >= 3:
        covered.add(d)
        patterns.append(d + "/**")
for f in exc:
    if not any(f.startswith(c + "/") for c in covered):
        patterns.append(f)
# the tests: those that don't compile against what is in the build stay out too
tcpfile = os.path.join(build, "tcp.txt")
r = run(["mvn", "-q", "-B", "-o", "dependency:build-classpath", "-Dmdep.outputFile=" + tcpfile,
         "-Dmdep.includeScope=test", "-DbuildDir=" + build])
tcp = [c for c in open(tcpfile).read().strip().split(os.pathsep) if not c.endswith(".aar")]
tests = walk(os.path.join(root, "src", "test", "java"))
tin = list(tests)
tout = tempfile.mkdtemp()
while tin:
    with open(args, "w") as a:
        a.write("-d\n%s\n-cp\n%s\n-sourcepath\n%s\n-implicit:none\n-proc:none\n-nowarn\n-encoding\nUTF-8\n"
                "-Xmaxerrs\n1000000\n" % (tout, os.pathsep.join([out] + cp + tcp), tout))
        for f in tin:
            a.write(f + "\n")
    r = run(["javac", "@" + args])
    if r.returncode == 0:
        break
    bad = set(os.path.abspath(m.group(1)) for m in map(err_re.match, r.stdout.splitlines()) if m)
    if not bad:
        print(r.stdout[:5000])
        sys.exit("tests do not compile")
    tin = [f for f in tin if f not in bad]
tdir = os.path.join(root, "src", "test", "java")
texc = sorted(os.path.relpath(f, tdir) for f in tests if f not in tin)

pom = open("pom.xml").read()
for tag, ind, lst in (("EXCLUDES", "exclude", patterns), ("TEST-EXCLUDES", "testExclude", texc)):
    b = pom.index("<!-- %s-BEGIN" % tag)
    b = pom.index("\n", b) + 1
    e = pom.index("            <!-- %s-END" % tag)
    block = "".join("            <%s>%s</%s>\n" % ("exclude", p, "exclude") for p in sorted(lst))
    pom = pom[:b] + block + pom[e:]
open("pom.xml", "w").write(pom)
print("compiled: %d of %d files; %d exclude lines written; tests out: %s" % (len(inc), len(mains), len(patterns), texc))
