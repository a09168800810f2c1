/*
 * Where an avatar image comes from, each with a Chinese display label.
 */
package com.mimevel.model;

public enum AvatarSource {

    PRESET("预设头像"),
    GALLERY("图库")
    ;

    private String label;

    AvatarSource(String label){
        this.label = label;
    }

    public String getLabel(){
        return this.label;
    }

}
