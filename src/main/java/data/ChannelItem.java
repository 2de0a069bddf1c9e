package data;

import java.io.Serializable;

/**
 * One video channel from the config. Travels to ChannelActivity as the "channel" extra.
 */
public class ChannelItem implements Serializable {

    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
