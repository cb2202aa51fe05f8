package com.tencent.utils;

/**
 * Editor for INI files.
 */
public class IniEditor {

    private static interface Placeholder {}
    
    private static boolean enabled = false;

    /**
     * Placeholder's only instance here. It prints as an empty string, so it renders as nothing in
     * output.
     */
    private static final Placeholder emptyPlaceholder = new Placeholder() {
        @Override
        public String toString() {
            return "";
        }
    };

    /**
     * Thrown when a requested section does not exist.
     */
    public static class NoSuchSectionException extends RuntimeException {
        public NoSuchSectionException() {
        }

        public NoSuchSectionException(String message) {
            super(message);
        }
    }
}
