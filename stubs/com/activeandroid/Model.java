package com.activeandroid;

/** A row of its class's @Table; Id is the row id. */
public abstract class Model {
    Long id;

    public final Long getId() {
        return id;
    }

    /**
     * Sends no content-change notification after writing, unlike ActiveAndroid's save.
     */
    public final Long save() {
        TableInfo table = TableInfo.get(getClass());
        if (id == null) {
            id = ActiveAndroid.getDatabase().insert(table.name, null, table.values(this));
        } else {
            ActiveAndroid.getDatabase().update(table.name, table.values(this), "Id = ?", new String[]{String.valueOf(id)});
        }
        return id;
    }

    public final void delete() {
        if (id == null) return;
        ActiveAndroid.getDatabase().delete(TableInfo.get(getClass()).name, "Id = ?", new String[]{String.valueOf(id)});
        id = null;
    }
}
