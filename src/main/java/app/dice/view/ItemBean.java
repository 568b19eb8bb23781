/*
 * A serializable record of a title, tags, a timestamp and an enabled flag that defaults to true.
 */
package app.dice.view;

import java.io.Serializable;
import java.util.List;

public class ItemBean implements Serializable {
    public String title;
    public List<String> tags;
    public long  timestamp;
    public boolean enabled = true;
}
