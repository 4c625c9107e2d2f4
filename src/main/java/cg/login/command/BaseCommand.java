/*
 * Common base storing each command's raw, still-encoded data string for subclasses.
 */
package cg.login.command;

public abstract class BaseCommand implements Command {
    protected String data;

    public BaseCommand(String data) {
        this.data = data;
    }
}
