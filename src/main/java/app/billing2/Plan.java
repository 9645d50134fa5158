/*
 * Holds a plan's name and description as public strings that stay null until set, plus an active
 * flag that can be set but has no getter.
 */
package app.billing2;

public class Plan  {

    public String name;
    public String description;
    boolean active;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
