/*
 * Collects agent image URLs for the post-sync download, keeping each non-empty agent image URL
 * that is not yet stored as a multimedia link.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesAgentAfterSync extends DownloadImagesEntityAfterSyncService {
    private AgentService agentService;

    public DownloadImagesAgentAfterSync(Context context) {
        super(context);
        agentService = new AgentService(context);
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        List<Agent> agents = agentService.retrieveAll().getQueryResult();
        Set<String> urls = new HashSet<>();
        for (Agent agent : agents) {
            if (!TextUtils.isEmpty(agent.getUrlImageAgent()) && !isDownloadedImage(agent.getUrlImageAgent())) {
                urls.add(agent.getUrlImageAgent());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesCustom() {
        // This reads the custom agent parameter, but getUrlImagesCustom returns null, so
        // getAllUrlsForDownload adds nothing through the custom branch.
        return getSystemParameters().isDownloadAfterExtractionCustomImageAgent();
    }

    @Override
    public Set<String> getUrlImagesCustom() {
        return null;
    }

    @Override
    public boolean isDownloadImagesDefault() {
        // Always true, so the default set is downloaded whenever doDownload runs for agents; the
        // executor gates this class on the custom agent parameter instead.
        return true;
    }
}
