/*
 * A single output step, implemented by the Excel and SQL generators, each of which calls it from
 * run.
 */
package com.dalnovex.ensemble.tools.param.generator;

/**
 * 生成参数的接口
 */
public interface IParamGenerator {
	void write();
}
