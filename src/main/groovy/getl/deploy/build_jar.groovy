/*
 * Compiles the Groovy sources in src with Ant, then packs the compiled classes and the contents of
 * every jar in the jars folder into one versioned jar.
 */
package getl.deploy

def version = "1.0.22" // Version this release

def buildPath = "d:/getl/deploy"
def destFile = "${buildPath}/jar/getl-${version}.jar"

def jarPath = 'jars'

def ant = new AntBuilder()

ant.echo('GETL build jar utilites (c) 2013 Example Corp')

ant.sequential {
    // Complite GETL-utilites
    taskdef(name: 'groovyc', classname: 'org.codehaus.groovy.ant.Groovyc')
    groovyc(srcdir: 'src', destdir: "${buildPath}/classes") {
        // Adds the output folder itself to the compile classpath.
        classpath() { pathelement(path: "${buildPath}/classes") }
    }
}

// Make JAR distrib file
ant.jar(destfile: destFile, compress: true, index: true) {
    fileset(dir: "${buildPath}/classes")
    // Merges the entries of each bundled jar into the result instead of nesting the jar files.
    zipgroupfileset(dir: jarPath, includes: "*.jar")
}
