/*
 * Compiles the Groovy sources under src with Ant's groovyc into the deploy classes directory, then
 * packs those classes and the entries of every jar in jars into one compressed, indexed jar;
 * compiling must run first.
 */
package getl.deploy

// Compile sources and make the indy jar file
def version = '1.0.2a'

// Path to 1.7 deploy
def buildPath = '../../deploy/1.7'

// Destinated jar
def destFile = "${buildPath}/jar/getl-${version}-indy.jar"

// Path to jars
def jarPath = 'jars'

// Compile
def ant = new AntBuilder()
ant.echo ('GETL build jar utilites (c) 2013 Example Maker')

ant.sequential {
    // The groovyc element below works only after this taskdef registers it.
    taskdef(name: 'groovyc', classname: 'org.codehaus.groovy.ant.Groovyc')
    groovyc(srcdir: 'src', destdir: "${buildPath}/classes") {
        classpath() { pathelement(path: "${buildPath}/classes") }
    }
}

// Make jar
return ant.jar(destfile: destFile, compress: true, index: true) {
    fileset(dir: "${buildPath}/classes")
    // zipgroupfileset merges each jar's entries into the output instead of nesting the jar files.
    zipgroupfileset(dir: jarPath, includes: '*.jar')
}
