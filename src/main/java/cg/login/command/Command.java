/*
 * Minimal contract: a command does all its work when execute is called.
 */
package cg.login.command;

public interface Command {
    void execute();
}
