// Stands in for MPAndroidChart's Entry (com.github.mikephil.charting.data): one point of a chart,
// its x and y and an object the app attaches to it.
package com.github.mikephil.charting.data;

public class Entry {

    public float x;
    public float y;
    public Object data;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
