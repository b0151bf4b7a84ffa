/*
 * Orders FileVO items by their dir-or-file value first, so directories and files form separate
 * groups, then by sort name within each group.
 */
package com.manager.act.pro.util;

import com.manager.act.pro.vo.FileVO;

import java.util.Comparator;

/**********************************************************
 *	사용자 파일 소트
 *	디렉토리와 파일을 구분한 후
 *	이름순(가나다,abc,123등 순서)으로 정렬
 **********************************************************/
public class CompareFileListVo implements Comparator<FileVO>{
    public int compare(FileVO first, FileVO second) {
        int comp = first.getDirOrFile().compareTo(second.getDirOrFile());

        if(comp==0){
            comp=first.getDirOrFile().compareTo(second.getDirOrFile());
        }

        if(comp==0){
            // Sort name is used only on a tie. Two items equal on both keys compare as 0.
            comp = first.getSortfName().compareTo(second.getSortfName());
        }
        return comp;
    }
}
