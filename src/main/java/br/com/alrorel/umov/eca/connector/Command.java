/*
 * Single-method contract for work run through execute, taking no arguments and giving no result.
 */
package br.com.alrorel.umov.eca.connector;

public interface Command {
	public void execute();	
}
