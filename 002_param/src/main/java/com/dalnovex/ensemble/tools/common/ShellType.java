package com.dalnovex.ensemble.tools.common;

/**
 * How a generator is started: BAT from a script, which reads the conf folder; IDEA from an IDE or
 * plain java, which reads the classpath.
 */
public enum ShellType {
    BAT, IDEA
}
