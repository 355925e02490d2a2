/*
 * Stores the state of a stream as plain values: a buffer held as a String, the long counters
 * origin, position, length and capacity, and the flags expandable, writable, exposable and open.
 * Nothing here checks the values against each other, so a position beyond the length, or a length
 * beyond the capacity, is kept exactly as given. Each accessor keeps its field's leading
 * underscore, for example get_position and is_isOpen.
 */
package com.lordetor.construction.model;

public class SignStreamModel {

    /**
     * Held as a String, not bytes; this class does no conversion to bytes.
     */
    private String _buffer;
    /**
     * The four counters are longs and default to 0 until set.
     */
    private long _origin;
    private long _position;
    private long _length;
    private long _capacity;
    private boolean _expandable;
    private boolean _writable;
    private boolean _exposable;
    private boolean _isOpen;

    public String get_buffer() {
        return _buffer;
    }

    public void set_buffer(String _buffer) {
        this._buffer = _buffer;
    }

    public long get_origin() {
        return _origin;
    }

    public void set_origin(long _origin) {
        this._origin = _origin;
    }

    public long get_position() {
        return _position;
    }

    public void set_position(long _position) {
        this._position = _position;
    }

    public long get_length() {
        return _length;
    }

    public void set_length(long _length) {
        this._length = _length;
    }

    public long get_capacity() {
        return _capacity;
    }

    public void set_capacity(long _capacity) {
        this._capacity = _capacity;
    }

    public boolean is_expandable() {
        return _expandable;
    }

    public void set_expandable(boolean _expandable) {
        this._expandable = _expandable;
    }

    public boolean is_writable() {
        return _writable;
    }

    public void set_writable(boolean _writable) {
        this._writable = _writable;
    }

    public boolean is_exposable() {
        return _exposable;
    }

    public void set_exposable(boolean _exposable) {
        this._exposable = _exposable;
    }

    public boolean is_isOpen() {
        return _isOpen;
    }

    public void set_isOpen(boolean _isOpen) {
        this._isOpen = _isOpen;
    }
}
