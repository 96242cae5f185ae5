package com.epapyrus.plugpdf.core.viewer;

import android.content.Context;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PlugPDF SDK's document view; a renderer is not rebuilt. It shows the
 * document's name and its page count, counted from the file's page objects.
 */
public class ReaderView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    public ReaderView(Context context) {
        super(context);
    }

    public void openFile(String path) throws IOException {
        File file = new File(path);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        Matcher matcher = PAGE.matcher(text);
        int pages = 0;
        while (matcher.find()) {
            pages++;
        }
        setText(file.getName() + "\n" + pages + (pages == 1 ? " page" : " pages"));
    }
}
