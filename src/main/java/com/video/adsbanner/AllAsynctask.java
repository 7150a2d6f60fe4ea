package com.video.adsbanner;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the banner list readers: each reads one list file from the banner host at
 * Constants.bannerHost, one entry a line. A host that can't be reached gives an empty list.
 */
public abstract class AllAsynctask extends AsyncTask<Void, Void, String[]> {

    private final String listFile;

    protected AllAsynctask(String listFile) {
        this.listFile = listFile;
    }

    @Override
    public String[] doInBackground(Void... params) {
        List<String> entries = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new URL(Constants.bannerHost + "/applist/" + listFile).openStream(),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                entries.add(line);
            }
        } catch (IOException e) {
            return new String[0];
        }
        return entries.toArray(new String[0]);
    }
}
