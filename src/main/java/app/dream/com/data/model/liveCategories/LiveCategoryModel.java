/*
 * Holds a live category's name and lock flag, both fixed at construction and read through getters
 * only.
 */
package app.dream.com.data.model.liveCategories;

/**
 * A live category; isLocked is 1 for a locked one.
 */
public class LiveCategoryModel {
    private final String name;
    private final int isLocked;

    public LiveCategoryModel(String name, int isLocked) {
        this.name = name;
        this.isLocked = isLocked;
    }

    public String getName() {
        return name;
    }

    public int getIsLocked() {
        return isLocked;
    }
}
