/*
 * Maps a message list entry from the server into a Message table row. Null input yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.entity.MessageListItem;
import com.youzan.cashier.core.provider.table.Message;

public class MessageListItem2Message implements IConverter<MessageListItem, Message> {
    @Override
    public Message convert(MessageListItem entity) {
        if (entity == null) {
            return null;
        }
        Message message = new Message();
        // The int id widens to the row's long id.
        message.setId((long) entity.id);
        message.setBid(entity.bid);
        message.setAdminId(entity.adminId);
        message.setTitle(entity.title);
        message.setContent(entity.content);
        // msgTypeEnum is stored in the row's msgType column.
        message.setMsgType(entity.msgTypeEnum);
        message.setRead(entity.read);
        message.setRouterUrl(entity.routerUrl);
        message.setRecvDate(entity.recvDate);
        message.setIconUrl(entity.iconUrl);
        // The params object is kept as JSON text; a null params becomes the text "null".
        message.setParams(new Gson().toJson(entity.params));

        return message;
    }
}
