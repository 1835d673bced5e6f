/*
 * Sends a text string as one UDP datagram to a given address and port, on a new background thread
 * for each call. All calls share one socket, and failures are swallowed without being reported.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class MulticastSender
{
	public static abstract class Callback
	{
		public abstract void onResult(boolean success, String messageID);
	}
	
	MulticastSocket socket = null;
	
	public MulticastSender()
	{
		try
		{
			// If creation fails, socket stays null and each later send ends in the caught
			// exception.
			socket = new MulticastSocket();
		}
		catch(Exception e)
		{
		}
	}
	
	public void send(final String addressString, final int port, final String interfaceString, final String text)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					byte[] bytes = text.getBytes();
					DatagramPacket dgram = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(addressString), port);
					
					// Locking the shared socket stops another thread's setInterface from taking
					// effect between this thread's setInterface and send.
					synchronized(socket)
					{
						if(Gdx.app.getType().equals(Application.ApplicationType.iOS))
						{
							// the outgoing interface is not set on iOS
						}
						else if(!interfaceString.equals(""))
							socket.setInterface(InetAddress.getByName(interfaceString));
						
						socket.send(dgram);
					}
				}
				catch(Exception e)
				{
				}
			}
		}).start();
	}
}
