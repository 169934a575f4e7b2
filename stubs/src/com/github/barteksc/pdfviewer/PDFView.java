// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer), not the library: it
// renders no pages; it keeps the loaded file and shows its name.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;

public class PDFView extends AppCompatTextView {

    /** The file given to the last load(), or null. */
    private File file;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File source;

        private Configurator(File source) {
            this.source = source;
        }

        public void load() {
            file = source;
            setText(source.getName());
        }
    }
}
