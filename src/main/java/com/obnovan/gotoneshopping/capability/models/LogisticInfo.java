/*
 * Extracts tracking events from an HTML page with Jsoup. Each paragraph between the first five and
 * the last is split at fixed positions into a date and a message, and the list is then reversed so
 * it runs opposite to page order.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LogisticInfo implements IDataParser
{
    public List<LogisticDataInfo> logisticList;

    public LogisticInfo()
    {
        logisticList = new ArrayList<>();
    }

    @Override
    public void loadData(String html) throws Exception
    {
        Document document = Jsoup.parse(html);
        Elements pTags = document.getElementsByTag("p");

        // 跳过前面5个和最后一个不相关的文本
        for (int i = 5; i < pTags.size() - 1; ++i)
        {
            LogisticDataInfo logisticDataInfo = new LogisticDataInfo();
            // 解析日期
            String dateString = pTags.get(i).text();
            // Characters 1 to 19 form the date and the text from index 20 on forms the message;
            // text shorter than 20 characters throws StringIndexOutOfBoundsException, which
            // loadData passes to its caller.
            logisticDataInfo.date = dateString.substring(1, 20);
            logisticDataInfo.message = dateString.substring(20);
            logisticList.add(logisticDataInfo);
        }
        Collections.reverse(logisticList);
    }
}
