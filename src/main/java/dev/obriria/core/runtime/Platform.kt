/*
 * Detects the operating system once, when the companion first loads, from the prefix of the
 * lowercased os.name; a missing property or any other prefix gives Unknown.
 */
package dev.obriria.core.runtime

/** The operating system this JVM runs on. */
public enum class Platform {
    Windows,
    MacOS,
    Linux,
    Unknown,
    ;

    public companion object {
        public val current: Platform = System.getProperty("os.name").orEmpty().lowercase().let {
            when {
                it.startsWith("windows") -> Windows
                it.startsWith("mac") -> MacOS
                it.startsWith("linux") -> Linux
                else -> Unknown
            }
        }
    }
}
