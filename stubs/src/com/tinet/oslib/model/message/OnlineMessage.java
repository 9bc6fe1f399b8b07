// Stand-in for the TiNet online-service SDK's chat message (none arrives here).
package com.tinet.oslib.model.message;

public class OnlineMessage {
}
