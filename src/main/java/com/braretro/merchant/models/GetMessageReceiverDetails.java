package com.braretro.merchant.models;

/**
 * Receiver of a message ("get_message_receiver_details"). Nothing reads its members.
 */
public class GetMessageReceiverDetails {
}
