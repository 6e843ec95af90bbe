/*
 * An interface that declares no members of its own.
 */
package com.bytedance.ttgame.module.redpacket.api

interface IRedPacketService
