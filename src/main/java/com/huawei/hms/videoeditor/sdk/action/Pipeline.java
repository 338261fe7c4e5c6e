package com.huawei.hms.videoeditor.sdk.action;

import java.util.List;

/**
 * Pipeline
 */
public interface Pipeline {
    /**
     * Prepares the pipeline.
     */
    void prepare();

    /**
     * Releases the pipeline.
     */
    void release();

    /**
     * Obtain the pipeline index.
     */
    int getIndex();

    /**
     * Obtain the total number of pipelines.
     */
    int getCount();

    /**
     * Stop pipeline
     */
    void stop();


    /**
     * Obtain a pipeline list.
     */
    List<PipelineItem> getItems();
}
