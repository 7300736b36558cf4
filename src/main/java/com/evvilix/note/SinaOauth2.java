package com.evvilix.note;
public class SinaOauth2 extends android.app.Activity {}
