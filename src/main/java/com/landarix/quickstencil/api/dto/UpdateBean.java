package com.landarix.quickstencil.api.dto;

/**
 * Reply of the app version check (MainService.getAppVersion). Nothing reads its content, so it
 * declares no fields and Gson skips the keys of the reply.
 */
public class UpdateBean {
}
