/*
 * Describes a cover choice by a 1-based position and turns it into an asset path for a given
 * screen ratio. getList builds sixteen items numbered 1 to 16 and does not use its screenType
 * argument. getBigRes combines the position with the ScreenType, so position 3 with
 * SCREEN_TYPE_4_3 gives "cover/cover_3_4_3.png".
 */
package com.garlenia.jper.model;

import com.garlenia.opengl.ScreenType;

import java.util.ArrayList;
import java.util.List;

public class CoverItem{


    //封面 position
    private int converPosioton;



    public int getConverPosioton() {
        return converPosioton;
    }

    public void setConverPosioton(int converPosioton) {
        this.converPosioton = converPosioton;
    }


    public static List<CoverItem> getList(ScreenType screenType) {
        List<CoverItem> list = new ArrayList<>();
        CoverItem timeStampItem;
        for (int i = 0; i < 16; i++) {
            timeStampItem = new CoverItem();
            timeStampItem.setConverPosioton(i + 1);
            list.add(timeStampItem);
        }
        return list;
    }




    public static  String getBigRes(CoverItem coverBean, ScreenType screenType){
        // Any ScreenType other than the four checked below leaves this empty, and callers receive
        // "" instead of a path.
        String bigCoverUrl="";

        if(screenType==ScreenType.SCREEN_TYPE_16_9){
            bigCoverUrl="cover/cover_"+coverBean.getConverPosioton()+"_16_9.png";
        }else if(screenType==ScreenType.SCREEN_TYPE_1_1){
            bigCoverUrl="cover/cover_"+coverBean.getConverPosioton()+"_1_1.png";
        }else if(screenType==ScreenType.SCREEN_TYPE_4_3){
            bigCoverUrl="cover/cover_"+coverBean.getConverPosioton()+"_4_3.png";
        }else if(screenType==ScreenType.SCREEN_TYPE_9_16){
            bigCoverUrl="cover/cover_"+coverBean.getConverPosioton()+"_9_16.png";
        }
        return  bigCoverUrl;
    }


    public interface IcoverBig{
        String cover_16_9();
        String cover_1_1();
        String cover_4_3();
        String cover_9_16();
    }

}
