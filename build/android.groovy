// Runs in Maven's 'initialize' phase (gmavenplus). Three jobs that Maven can't do for an Android app:
// 1. AARs: unpack each one under target/aar, put its classes.jar on the class path in its place.
// 2. Resources: link src/main/res (and the res/ of the AARs named below) with Debian's aapt into
//    target/resources.ap_, write R for the app and those libraries, and tell Robolectric where they are.
// 3. Sources: build what src/main/java holds less build/excluded.txt, plus stubs/src.
import java.util.zip.ZipFile
import java.nio.file.Files

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'
// AARs whose resources the app links and whose classes read their own R.
def linkRes = (new File(base, 'build/linked-res.txt').readLines()*.trim()).findAll { it && !it.startsWith('#') } as Set

def jarHandler = project.artifacts.find { it.type == 'jar' && it.artifactHandler.addedToClasspath }?.artifactHandler
def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        dir.mkdirs()
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs() } else { out.parentFile.mkdirs(); out.bytes = zip.getInputStream(e).bytes }
        }
        zip.close()
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        // An AAR with no code: an empty jar keeps the class path whole.
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = jarHandler
    def res = new File(dir, 'res')
    if ("${a.groupId}:${a.artifactId}".toString() in linkRes && res.isDirectory()) {
        resDirs << res.path
        // Debian's aapt (version 1) reads no <id> tag: the same id as an <item>.
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            if (f.name.endsWith('.xml') && f.text.contains('<id ')) f.text = f.text.replaceAll(/<id name=/, '<item type="id" name=')
        }
        def m = new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}

// Resources
def genR = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
genR.deleteDir(); genR.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', frameworkRes, '-J', genR.path, '-F', apk.path,
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it] }
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
if (packages) cmd += ['--extra-packages', packages.unique().join(':')]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(new StringBuffer(), err)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=com.brirovio.dd
"""

// Sources: a tree of links to every file not listed in build/excluded.txt.
def javaRoot = new File(base, 'src/main/java').toPath()
def excluded = new File(base, 'build/excluded.txt').readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
// A work tree's own, untracked build/excluded.local.txt may leave out more: whole files, or folders ending in '/'.
def local = new File(base, 'build/excluded.local.txt')
def localPrefixes = []
if (local.exists()) local.readLines()*.trim().findAll { it && !it.startsWith('#') }.each { if (it.endsWith('/')) localPrefixes << it else excluded << it }
def included = new File(target, 'generated-sources/included')
included.deleteDir()
javaRoot.toFile().eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = javaRoot.relativize(f.toPath()).toString()
    if ((rel.endsWith('.java') || rel.endsWith('.kt')) && !(rel in excluded) && !localPrefixes.any { rel.startsWith(it) }) {
        def link = included.toPath().resolve(rel)
        Files.createDirectories(link.parent)
        Files.createSymbolicLink(link, f.toPath())
    }
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(included.path)
project.addCompileSourceRoot(genR.path)
// Tests: src/test/java less build/excluded-tests.txt (tests of files the build leaves out).
def testRoot = new File(base, 'src/test/java').toPath()
def exTests = new File(base, 'build/excluded-tests.txt')
def excludedTests = exTests.exists() ? (exTests.readLines()*.trim().findAll { it && !it.startsWith('#') } as Set) : [] as Set
def includedTests = new File(target, 'generated-test-sources/included')
includedTests.deleteDir()
if (testRoot.toFile().isDirectory()) testRoot.toFile().eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = testRoot.relativize(f.toPath()).toString()
    if ((rel.endsWith('.java') || rel.endsWith('.kt')) && !(rel in excludedTests)) {
        def link = includedTests.toPath().resolve(rel)
        Files.createDirectories(link.parent)
        Files.createSymbolicLink(link, f.toPath())
    }
}
project.testCompileSourceRoots.clear()
project.addTestCompileSourceRoot(includedTests.path)
def stubs = new File(base, 'stubs/src')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
