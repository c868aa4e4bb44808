package welbebex.cord.channels;

import java.util.Date;

/**
 * The channel model.
 */
public class Channel
{
    private String name;
    private String id;
    private String description;
    private String imageUrl;

    /**
     * The flags double as the adapter's view type, with 0 as the default.
     */
    private int flags = 0;
    private int unreadCount;
    private int memberCount;
    private int status = 0;
    /**
     * The color defaults to -921103, an opaque ARGB value used until setColor is called.
     */
    private int color = -921103;

    private boolean selected = false;

    private Date createdDate;
    private Date updatedDate;
    private Date lastActiveDate;

    public Channel()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setCreatedDate(Date date)
    {
        this.createdDate = date;
    }

    public void setUpdatedDate(Date date)
    {
        this.updatedDate = date;
    }

    public Date getLastActiveDate()
    {
        return this.lastActiveDate;
    }

    public void setLastActiveDate(Date date)
    {
        this.lastActiveDate = date;
    }

    /** Sets the unread channel count. */
    public void setUnreadCount(int count)
    {
        this.unreadCount = count;
    }

    /** Sets the channel image URL. */
    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    /** Gets the flags, which the adapter uses as the view type. */
    public int getFlags()
    {
        return this.flags;
    }

    /** Sets the flags. */
    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    /** Gets the channel status. */
    public int getStatus()
    {
        return status;
    }

    /** Sets the channel status. */
    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * Equality depends only on the flags and the name; the id, counts and dates are ignored. No
     * matching hashCode override appears here.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel contact = (Channel) o;

        if (flags != contact.flags) return false;
        // Two channels with null names are equal if their flags match.
        if (name != null ? !name.equals(contact.name) : contact.name != null) return false;

        return true;
    }

    /** Sets the member count. */
    public void setMemberCount(int memberCount)
    {
        this.memberCount = memberCount;
    }

    /** Gets the member count. */
    public int getMemberCount()
    {
        return this.memberCount;
    }

    /** Gets the color value. */
    public int getColor()
    {
        return color;
    }

    /** Sets the color value. */
    public void setColor(int color)
    {
        this.color = color;
    }

    /** Sets the selection flag. */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
