/*
 * Tool kinds that ToolAdapter reports when the user taps a row.
 */
package ja.burhanrashid52.photoeditor.tools;

public enum ToolType {
    BRUSH,
    TEXT,
    ERASER,
    FILTER,
    EMOJI,
    STICKER
}
