/*
 * Runs each build script in a child JVM on a small project made in a temporary folder.
 */
package getl.deploy

import java.util.jar.JarOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import org.junit.Test

import static org.junit.Assert.*

class BuildJarTest {
    // Runs script in run, on src/ with two classes and jars/ with one jar
    static int build(File run, File classes, String script, String sourceB = 'class B {}') {
        // A refers to B, so a bad sourceB makes compiling A fail as well.
        new File(run, 'src/p').mkdirs()
        new File(run, 'src/p/A.groovy').text = 'package p; class A { def b = new B() }'
        new File(run, 'src/p/B.groovy').text = "package p; $sourceB"
        new File(run, 'jars').mkdirs()
        // The jar holds one empty entry, res.txt; assertJar expects it in the built jar, which
        // shows that jars from jars/ get packed in.
        new JarOutputStream(new FileOutputStream(new File(run, 'jars/lib.jar'))).withCloseable {
            it.putNextEntry(new ZipEntry('res.txt'))
        }
        classes.mkdirs()
        // The script class runs in a child JVM on the test classpath, with run as its working
        // folder; waitFor returns the exit code, which becomes the method's result.
        new ProcessBuilder("${System.getProperty('java.home')}/bin/java",
                '-cp', System.getProperty('surefire.test.class.path'), "getl.deploy.$script")
                .directory(run).inheritIO().start().waitFor()
    }

    static void assertJar(File jar) {
        def names = new ZipFile(jar).withCloseable { z -> z.entries().collect { it.name } }
        // containsAll lets the jar hold other entries too.
        assertTrue(names.containsAll(['p/A.class', 'p/B.class', 'res.txt', 'META-INF/INDEX.LIST']))
    }

    @Test
    void buildJarPacksClassesAndJars() {
        def tmp = File.createTempDir()
        assertEquals(0, build(tmp, new File(tmp, 'd:/getl/deploy/classes'), 'build_jar'))
        assertJar(new File(tmp, 'd:/getl/deploy/jar/getl-1.0.22.jar'))
    }

    @Test
    void buildJarIndyPacksClassesAndJars() {
        def tmp = File.createTempDir()
        // The run folder sits two levels below tmp, while the classes and the jar go under
        // tmp/deploy/1.7.
        assertEquals(0, build(new File(tmp, 'a/b'), new File(tmp, 'deploy/1.7/classes'), 'build_jar_indy'))
        assertJar(new File(tmp, 'deploy/1.7/jar/getl-1.0.2a-indy.jar'))
    }

    @Test
    void sourceThatDoesNotCompileGivesNoJar() {
        def tmp = File.createTempDir()
        // The missing closing brace stops compilation, so the script must exit non-zero and write
        // no jar.
        assertNotEquals(0, build(tmp, new File(tmp, 'd:/getl/deploy/classes'), 'build_jar', 'class B {'))
        assertFalse(new File(tmp, 'd:/getl/deploy/jar/getl-1.0.22.jar').exists())
    }
}
