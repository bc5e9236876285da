package com.velvivia.zmvideoedit.engine;

/**
 * The edit session of the trim screen; the trimming itself runs through the app's VideoEditor.
 */
public class EditEngine {
}
